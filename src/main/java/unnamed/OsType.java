/*
 * Lists four operating system kinds, with OTHER as the catch-all.
 */
package unnamed;

public enum OsType {
    LINUX, MAC, WINDOWS, OTHER
}
