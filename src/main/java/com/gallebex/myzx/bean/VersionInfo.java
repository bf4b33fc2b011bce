/*
 * Read-only update record of four strings. newversion is text, so comparing versions needs
 * parsing: in text order "10" sorts before "9".
 */
package com.gallebex.myzx.bean;

public class VersionInfo {
    private String newversion;
    private String updtype;
    private String updurl;
    private String updinfo;

    public String getNewversion() {
        return newversion;
    }

    public String getUpdtype() {
        return updtype;
    }

    public String getUpdurl() {
        return updurl;
    }

    public String getUpdinfo() {
        return updinfo;
    }
}
