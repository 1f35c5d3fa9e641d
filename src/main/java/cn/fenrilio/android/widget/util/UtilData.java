/*
 * Singleton helpers for files under the app's image folder on external storage: one text file
 * there, cached image files, and recursive deletion. getHomePath makes sure the folder exists, and
 * it runs while the path field is initialized, so the first use of INSTANCE creates the folder.
 * readTxtFile keeps the file text in readStr, and writeTxtFile writes its new text followed by
 * that kept text. Reading first therefore lets a write put new content ahead of the old. Image
 * names come from extractFileName, which keeps the part of a URL after its last slash.
 */
package cn.fenrilio.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

public enum UtilData {

    INSTANCE;

    /**
     * Relative to the storage root from UtilSDCard, which already ends in a separator, so
     * concatenation gives root plus WmyImage/ without a doubled slash.
     */
    public final String APP_IMG_FOLDER = "WmyImage/";

    /**
     * 文件存储路径
     */
    private String path = getHomePath() + File.separator + "suncity.txt";
    /**
     * Built from path once, when the singleton is created; the read, write and create methods use
     * this File, while replaceTxtByStr opens path again.
     */
    private File filename = new File(path);

    /**
     * The text of the last readTxtFile; writeTxtFile writes it back after the new text.
     */
    private String readStr = "";

    /**
     * Reassigned by each readTxtFile call and closed there before that call returns.
     */
    public BufferedReader bufread;

    /**
     * 创建txt文件
     */
    public void creatTxtFile() throws IOException {
        // Does nothing when the file already exists, so repeated calls leave it untouched.
        if (!filename.exists()) {
            filename.createNewFile();
            System.err.println(filename + "已创建！");
        }
    }

    /**
     * Removes the image folder with everything in it; the next getHomePath call creates the folder
     * again.
     */
    public void deleteAllImage() {
        File image = new File(UtilSDCard.INSTANCE.getSDCardPath() + APP_IMG_FOLDER);
        deleteFile(image);
    }

    /**
     * 清空文件夹内所有文件的方法(包含文件夹本身)
     *
     * @param file 文件夹路径
     */
    public void deleteFile(File file) {
        // Recursive: a directory's children are deleted first, since File.delete removes only
        // empty directories.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be listed; the loop condition
                // then skips the children.
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // For a directory this runs after its children are gone.
            file.delete();
        }
    }

    public String extractFileName(String url) {
        // Example: "a/b/pic.png" gives "pic.png"; a name with another ending gives null, and
        // callers then build a path ending in "null".
        if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith("gif")) {
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }

    public Bitmap getBitmap(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bm = BitmapFactory.decodeFile(UtilSDCard.INSTANCE.getSDCardPath() + APP_IMG_FOLDER + extractFileName(path));
        return bm;
    }

    public String getHomePath() {
        File wmyimage = new File(UtilSDCard.INSTANCE.getSDCardPath() + APP_IMG_FOLDER);
        if (!wmyimage.exists()) {
            // mkdir creates only one level, so the storage root must already exist.
            wmyimage.mkdir();
        }
        //wmyImage文件夹路径
        String wmyImage = wmyimage.getPath();
        // getPath drops the trailing separator, so callers add File.separator before a file name.
        return wmyImage;
    }

    /**
     * 读取txt文件的内容
     */
    public String readTxtFile() {
        // Lines are rejoined with CRLF whatever their original ending. A missing file only prints
        // a trace, and the method returns "".
        readStr = "";
        try {
            String read;
            FileReader fileread = new FileReader(filename);
            bufread = new BufferedReader(fileread);

            try {
                while ((read = bufread.readLine()) != null) {
                    // Example: a file with lines "a" and "b" gives "a\r\nb\r\n".
                    readStr = readStr + read + "\r\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing bufread also closes the FileReader beneath it.
                    bufread.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return readStr;
    }

    /**
     * 替换文件内的某一段文字
     *
     * @param arg1 要被替换的行
     * @param arg2 替换后的内容
     */
    public void replaceTxtByStr(String arg1, String arg2) {
        try {
            File f = new File(path);
            InputStream in = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuffer buffer = new StringBuffer();
            // Lines are copied up to the first one equal to arg1; that line is consumed and not
            // copied. If no line matches, the whole file is copied and arg2 goes at the end.
            while ((line = br.readLine()) != null && !line.equals(arg1)) {
                buffer.append(line).append(System.getProperty("line.separator"));
            }

            buffer.append(arg2);
            // Here the separator goes before each line, so the result has no trailing separator:
            // lines x, y, z with arg1 "y" and arg2 "Y" become x, Y, z joined by the line
            // separator.
            while ((line = br.readLine()) != null) {
                buffer.append(System.getProperty("line.separator")).append(line);
            }
            br.close();
            // FileOutputStream truncates the file, and it is opened only after br has been closed.
            OutputStream outputStream = new FileOutputStream(f);
            PrintWriter pw = new PrintWriter(outputStream);
            pw.write(buffer.toString().toCharArray());
            pw.flush();
            pw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // The extracted name is placed directly in the home folder.
        File f = new File(getHomePath() + File.separator + extractFileName(path));
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(f));
        // Always JPEG at quality 80, whatever extension the name carries.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.flush();
        stream.close();
    }

    /**
     * 向txt文本中写入内容
     *
     * @param buffer 要写入的内容
     */
    public void writeTxtFile(String buffer) throws IOException {
        // Writes from offset 0 without truncating: the new text, CRLF, readStr, CRLF. Bytes past
        // the written length stay in place. The text is encoded as readTxtFile decodes it.
        RandomAccessFile mm = null;

        // Example: readStr "old\r\n" and buffer "new" give "new\r\nold\r\n\r\n".
        String str1 = buffer + "\r\n" + readStr + "\r\n";
        try {
            mm = new RandomAccessFile(filename, "rw");
            mm.write(str1.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // The trace is printed and the same exception still reaches the caller.
            throw e;
        } finally {
            if (mm != null) {
                try {
                    mm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
