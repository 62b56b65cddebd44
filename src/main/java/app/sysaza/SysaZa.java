/*
 * Holds the song fields parsed from an audio file's tag, plus the file name; the parsers log it
 * through toString.
 */
package app.sysaza;

public class SysaZa {
    public long songId;
    public int songType;
    public int quality;
    public String fileName;
    public String mediaMid;

    @Override
    public String toString() {
        return "SysaZa ## songId:" + songId + " songType:" + songType + " quality:" + quality + " fileName:" + fileName + "  mediaMid:" + mediaMid;
    }

}
