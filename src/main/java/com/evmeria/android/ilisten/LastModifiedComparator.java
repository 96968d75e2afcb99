/*
 * Raw Comparator that orders File objects by lastModified, oldest first, so after a sort the files
 * to delete come first.
 */
package com.evmeria.android.ilisten;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        // Explicit comparisons rather than subtraction keep the long difference from being cut
        // down to an int result.
        if (file1.lastModified() > file2.lastModified()) {
            return 1;
        } else {
            if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
