package com.ixlaro.timeline;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099703;
        public static int purple_200 = 2131100673;
        public static int purple_500 = 2131100674;
        public static int purple_700 = 2131100677;
        public static int teal_200 = 2131100694;
        public static int teal_700 = 2131100695;
        public static int white = 2131100740;

        private color() {
        }
    }

    public static final class dimen {
        public static int spacing_timeline = 2131167158;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_transition = 2131231326;

        private drawable() {
        }
    }

    public static final class id {
        public static int scrollView = 2131428749;
        public static int vSubTimeline = 2131429089;
        public static int vTimeline = 2131429090;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_timeline = 2131624134;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2132017262;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_VideoEditor = 2132083493;

        private style() {
        }
    }
}
