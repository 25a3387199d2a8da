package com.pl.whellview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int isCyclic = 2130968951;
        public static final int isEnable = 2130968952;
        public static final int itemNumber = 2130968965;
        public static final int lineColor = 2130969055;
        public static final int lineHeight = 2130969056;
        public static final int maskDarkColor = 2130969078;
        public static final int maskLightColor = 2130969079;
        public static final int noEmpty = 2130969111;
        public static final int normalTextColor = 2130969112;
        public static final int normalTextSize = 2130969113;
        public static final int selectedTextColor = 2130969196;
        public static final int selectedTextSize = 2130969197;
        public static final int unitHeight = 2130969359;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int dimen_10 = 2131165328;
        public static final int dimen_12 = 2131165329;
        public static final int dimen_20 = 2131165330;
        public static final int dimen_40 = 2131165331;
        public static final int dimen_44 = 2131165332;

        private dimen() {
        }
    }

    public static final class id {
        public static final int timePicker = 2131297714;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_time = 2131493030;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] WheelView = {2130968951, 2130968952, 2130968965, 2130969055, 2130969056, 2130969078, 2130969079, 2130969111, 2130969112, 2130969113, 2130969196, 2130969197, 2130969359};
        public static final int WheelView_isCyclic = 0;
        public static final int WheelView_isEnable = 1;
        public static final int WheelView_itemNumber = 2;
        public static final int WheelView_lineColor = 3;
        public static final int WheelView_lineHeight = 4;
        public static final int WheelView_maskDarkColor = 5;
        public static final int WheelView_maskLightColor = 6;
        public static final int WheelView_noEmpty = 7;
        public static final int WheelView_normalTextColor = 8;
        public static final int WheelView_normalTextSize = 9;
        public static final int WheelView_selectedTextColor = 10;
        public static final int WheelView_selectedTextSize = 11;
        public static final int WheelView_unitHeight = 12;

        private styleable() {
        }
    }
}
