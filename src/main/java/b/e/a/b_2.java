package b.e.a;

// The Bundle keys of UpdateDialogFragment's arguments.
public class b_2 {
    public static final String b = "forceUpdate";
    public static final String c = "apkSize";
    public static final String d = "updateContent";
    public static final String e = "versionName";
    public static final String f = "apkUrl";
}
