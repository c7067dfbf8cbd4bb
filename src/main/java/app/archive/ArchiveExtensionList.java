package app.archive;

import java.util.ArrayList;

/**
 * Raw ArrayList subtype with no added members, so its elements are untyped.
 */
public final class ArchiveExtensionList extends ArrayList {
}
