package args;

/**
 * Names what a background result is for, by kind; handed along with the result to the task that
 * runs on the main thread (kind 17: the cloud account refresh, after which Home's Cloud tab lists
 * the projects again).
 */
public final class ArgumentHolder {
    public final int kind;

    public ArgumentHolder(int kind) {
        this.kind = kind;
    }
}
