package packet;

/**
 * Header fields that buildPacket copies into a packet: the format version, the compression flag and
 * the id of the key the payload is sealed with.
 */
public final class PacketHeader {
    public byte version;
    public byte compression;
    public byte[] keyId;

    public PacketHeader(byte version, byte compression, byte[] keyId) {
        this.version = version;
        this.compression = compression;
        this.keyId = keyId;
    }

    /**
     * Readies the header for writing: a missing key id is written as no bytes.
     */
    public void prepare() {
        if (keyId == null) {
            keyId = new byte[0];
        }
    }
}
