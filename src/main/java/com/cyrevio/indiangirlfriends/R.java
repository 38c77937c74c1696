package com.cyrevio.indiangirlfriends;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int ms=0x7f020001;
        public static final int sheeps=0x7f020002;
        public static final int splash=0x7f020003;
    }
    public static final class id {
        public static final int bigger=0x7f06000c;
        public static final int button1=0x7f060006;
        public static final int image=0x7f060001;
        public static final int imageView1=0x7f060008;
        public static final int layout_root=0x7f060000;
        public static final int pub=0x7f06000d;
        public static final int save=0x7f06000a;
        public static final int slideshow=0x7f060009;
        public static final int splash=0x7f060007;
        public static final int wallpaper=0x7f06000b;
        public static final int widget32=0x7f060002;
        public static final int widget35=0x7f060005;
        public static final int widget38=0x7f060003;
        public static final int widget39=0x7f060004;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
