/*
 * Five distinct int log-kind codes, 1 through 5, as plain constants rather than an enum.
 */
package des.iletisim.app;

public class LogType {
    public static final int    LOGIN = 1,
                        FOREIGNMEDIA = 2,
                        LOCALMEDIA = 3,
                        FOREIGNMEDIANEWSREADING = 4,
                        FOREIGNMEDIAVIDEOEWATCHING = 5;
}
