/*
 * Turns byte counts into short size labels and file extensions into drawable resource IDs for
 * file-type icons; the two static methods share no state.
 */
package com.ralvonia.tools;

import com.ralvonia.app.R;

/**
 * file tools
 *
 */
public class AttachmentUtils {

    public static String formatFileSize(long fileSize) {
        float size = 0f;
        String rtn = "";
        // Thresholds are 1024-based and checked largest first; GB keeps one decimal while MB and
        // KB round to whole numbers, e.g. 1536 gives 1.5 KB printed as "2 KB" and 1610612736 gives
        // "1.5 GB". Zero and negative sizes fall to the byte branch, and String.format uses the
        // default locale for the decimal separator.
        if (fileSize >= 1024L * 1024L * 1024L) {
            size = fileSize / (1024f * 1024f * 1024f);
            rtn = String.format("%.1f GB", size);
        } else if (fileSize >= 1024L * 1024L) {
            size = fileSize / (1024f * 1024f);
            rtn = String.format("%.0f MB", size);
        } else if (fileSize >= 1024L) {
            size = fileSize / (1024f);
            rtn = String.format("%.0f KB", size);
        } else {
            rtn = String.format("%d B", fileSize);
        }
        return rtn;
    }

    public static int getFileTypeIcon(String extention) {
        int img = R.drawable.ic_ft_jpg;

        // Matching is exact and case-sensitive and includes the leading dot, so ".JPG" or "jpg"
        // gets the unknown icon; a null extension throws NullPointerException.
        if (extention.equals(".jpeg")) {
            img = R.drawable.ic_ft_jpg;
        } else if (extention.equals(".pdf")) {
            img = R.drawable.ic_ft_pdf;
        } else if (extention.equals(".png")) {
            img = R.drawable.ic_ft_png;
        } else if (extention.equals(".jpg")) {
            img = R.drawable.ic_ft_jpg;
        } else if (extention.equals(".ppt")) {
            img = R.drawable.ic_ft_ppt;
        } else if (extention.equals(".rar")) {
            img = R.drawable.ic_ft_rar;
        } else if (extention.equals(".txt")) {
            img = R.drawable.ic_ft_txt;
        } else if (extention.equals(".xls")) {
            img = R.drawable.ic_ft_xls;
        } else if (extention.equals(".zip")) {
            img = R.drawable.ic_ft_zip;
        } else if (extention.equals(".docx")) {
            img = R.drawable.ic_ft_docx;
        } else if (extention.equals(".html")) {
            img = R.drawable.ic_ft_html;
        } else if (extention.equals(".pptx")) {
            img = R.drawable.ic_ft_pptx;
        } else if (extention.equals(".xlsx")) {
            img = R.drawable.ic_ft_xlsx;
        } else {
            img = R.drawable.ic_ft_unknow;
        }
        return img;
    }
}
