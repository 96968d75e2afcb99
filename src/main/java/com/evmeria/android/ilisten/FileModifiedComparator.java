/*
 * Orders files by last-modified time, oldest first, which lets CacheCleaner delete from the front
 * of the sorted array.
 */
package com.evmeria.android.ilisten;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(Object f1, Object f2) {
        File fileA = (File) f1;
        File fileB = (File) f2;
        return (fileA.lastModified() > fileB.lastModified() ? 1 : (fileA
                .lastModified() == fileB.lastModified() ? 0 : -1));

    }

}
