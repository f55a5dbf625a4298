package com.dravavel.booster.utils;

import android.content.Context;
import android.os.FileObserver;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.gui.LockPatternView.PatternCell;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PatternStore {

    private final static AtomicBoolean patternSaved = new AtomicBoolean(false);

    private static File patternFile;
    private static FileObserver patternObserver;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    private static byte[] hashPattern(List<PatternCell> paramList) {
        if (paramList == null) {
            return null;
        }
        int i = paramList.size();
        byte[] patternChar = new byte[i];
        int i1 = 0;
        while (i1 < i) {
            PatternCell patternCell = paramList.get(i1);
            patternChar[i1] = (byte) (patternCell.getRow() * 3 + patternCell.getColumn());
            i1++;
        }
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance(StringDecoder.decode(""));
            byte[] arrayOfByte = messageDigest.digest(patternChar);
            return arrayOfByte;
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
        }
        return patternChar;
    }

    public static String patternToString(List<PatternCell> paramList) {
        if (paramList == null) {
            return "";
        }
        int i = paramList.size();
        byte[] localByte = new byte[i];
        for (int j = 0; j < i; j++) {
            PatternCell localPatternCell = paramList.get(j);
            localByte[j] = ((byte) (localPatternCell.getRow() * 3 + localPatternCell.getColumn()));
        }
        return new String(localByte);
    }

    public static List<PatternCell> stringToPattern(
            String paramString) {
        ArrayList<PatternCell> patternCells = new ArrayList<>();

        byte[] localByte = paramString.getBytes();
        for (int i = 0; i < localByte.length; i++) {
            byte b1 = localByte[i];
            PatternCell localPatternCell = PatternCell.of(b1 / 3, b1 % 3);
            patternCells.add(localPatternCell);
        }
        return patternCells;
    }

    private static class PatternFileObserver extends FileObserver {
        public PatternFileObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            if (StringDecoder.decode("").equals(path)) patternSaved.set(patternFile.length() > 0);
        }
    }

    public PatternStore(Context context) {
        if (patternFile == null) {
            String fileDir = context.getFilesDir().getAbsolutePath();
            patternFile = new File(fileDir, StringDecoder.decode(""));
            patternSaved.set(patternFile.length() > 0);
            patternObserver = new PatternFileObserver(fileDir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
            patternObserver.startWatching();
        }
    }

    public void savePattern(List<PatternCell> patternCells) {
        byte[] pattern = hashPattern(patternCells);
        try {
            RandomAccessFile modePassFile = new RandomAccessFile(patternFile, StringDecoder.decode(""));
            if (patternCells == null) {
                modePassFile.setLength(0);
            } else {
                modePassFile.write(pattern, 0, pattern.length);
            }
            modePassFile.close();
        } catch (IOException | IllegalArgumentException e) {}
    }

    /**
     * @return true if pattern matched
     */
    public boolean checkPattern(List<PatternCell> patternCells) {
        try {
            RandomAccessFile patternFile = new RandomAccessFile(PatternStore.patternFile, StringDecoder.decode(""));
            int patternSize = (int) patternFile.length();
            byte[] patternHash = new byte[patternSize];
            int read = patternFile.read(patternHash, 0, patternSize);
            patternFile.close();
            if (read <= 0) {
                return true;
            } else if (Arrays.equals(patternHash, PatternStore.hashPattern(patternCells))) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
