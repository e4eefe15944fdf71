/*
 * Holds content text, a user code and a list of FilesBean entries, each pairing a URL string with
 * a raw byte array, through plain getters and setters. Unlike the other entities in this package
 * it neither notifies data-binding observers nor implements Serializable, and no setter checks its
 * argument.
 */
package com.ralvonia.app.circle.carcircle.entity;

import java.util.List;

public class AddCircle {

    private String C_Circle_content;
    private String C_Userinfo_code;
    /**
     * Stored and returned by reference, so changes made to the list after setFiles are visible
     * through getFiles.
     */
    private List<FilesBean> Files;

    public String getC_Circle_content() {
        return C_Circle_content;
    }

    public void setC_Circle_content(String C_Circle_content) {
        this.C_Circle_content = C_Circle_content;
    }

    public String getC_Userinfo_code() {
        return C_Userinfo_code;
    }

    public void setC_Userinfo_code(String C_Userinfo_code) {
        this.C_Userinfo_code = C_Userinfo_code;
    }

    public List<FilesBean> getFiles() {
        return Files;
    }

    public void setFiles(List<FilesBean> Files) {
        this.Files = Files;
    }

    public static class FilesBean {

        private String C_Dynamics_Files_url;
        private byte[] C_files;

        public String getC_Dynamics_Files_url() {
            return C_Dynamics_Files_url;
        }

        public void setC_Dynamics_Files_url(String C_Dynamics_Files_url) {
            this.C_Dynamics_Files_url = C_Dynamics_Files_url;
        }

        public byte[] getC_files() {
            return C_files;
        }

        public void setC_files(byte[] C_files) {
            this.C_files = C_files;
        }
    }


}
