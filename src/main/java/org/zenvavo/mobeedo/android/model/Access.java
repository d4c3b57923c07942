/*
 * Parses a string of '0' and '1' characters into permission flags. Position 0 is filler, and
 * positions 1, 2 and 3 grant delete, write and ACL write. The whole string decides full or
 * read-only access. The flags are fixed at construction, and equals compares only the three
 * permission flags.
 */
package org.zenvavo.mobeedo.android.model;

import org.zenvavo.mobeedo.android.util.Tools;

public class Access {

    private static final int ACCESS_MIN_LENGTH = 4;
    private static final int ACCESS_DELETE_INDEX = 1;
    private static final int ACCESS_WRITE_INDEX = 2;
    private static final int ACCESS_ACL_WRITE_INDEX = 3;

    /**
     * With "1000", delete, write and ACL write are all false and isReadOnly is true.
     */
    public static final Access DEFAULT = new Access("1000");
    boolean canACLWrite = false;
    boolean canWrite = false;
    boolean canDelete = false;
    boolean hasFullAccess = false;
    boolean isReadOnly = false;

    /**
     * Example: "1110" grants delete and write but not ACL write, and is neither full nor
     * read-only. Characters past index 3 count only toward the two pattern checks.
     */
    public Access(String accessString) {
        sanityCheck(accessString);
        canDelete = accessString.charAt(ACCESS_DELETE_INDEX) == '1';
        canWrite = accessString.charAt(ACCESS_WRITE_INDEX) == '1';
        canACLWrite = accessString.charAt(ACCESS_ACL_WRITE_INDEX) == '1';
        hasFullAccess = accessString.matches("1{" + accessString.length() + "}");
        // This is true only for a '1' followed solely by '0's, so "0000" is neither read-only nor
        // full access.
        isReadOnly = accessString.matches("10{" + (accessString.length()-1) + "}");
    }

    /**
     * Rejects null and strings shorter than four characters, so charAt(3) in the constructor is
     * always in range.
     */
    private void sanityCheck(String accessString) {
        if (accessString == null) {
            throw new IllegalStateException("Recieved null pointer as access string.");
        }
        if (accessString.length() < ACCESS_MIN_LENGTH) {
            throw new IllegalStateException("Recieved invalid access string.");
        }
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canWrite() {
        return canWrite;
    }

    public boolean canACLWrite() {
        return canACLWrite;
    }

    public boolean hasFullAccess() {
        return hasFullAccess;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the four-character form is rebuilt, so extra characters of a longer input are lost.
        builder.append('1'). // filler bit
                    append(Tools.intFromBool(canDelete)).
                    append(Tools.intFromBool(canWrite)).
                    append(Tools.intFromBool(canACLWrite));
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Access && 
                ((Access)other).canDelete == canDelete && 
                ((Access)other).canWrite == canWrite &&
                ((Access)other).canACLWrite == canACLWrite;
    }
}
