package app.archive;

import java.util.ArrayList;

/**
 * ArrayList of strings with no added members.
 */
public final class ArchiveExtensionList extends ArrayList<String> {
}
