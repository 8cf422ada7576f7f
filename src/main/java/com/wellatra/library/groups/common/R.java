package com.wellatra.library.groups.common;

public final class R
{

    private R() {
    }

    public static final class id
    {
        public static final int common_id_statusbarutil_fake_status_bar_view = 2131230805;
        public static final int common_id_statusbarutil_translucent_view = 2131230806;

        private id() {
        }
    }

    public static final class string
    {
        public static final int app_name = 2131492903;

        private string() {
        }
    }

    public static final class xml
    {
        public static final int common_file_path = 2131689472;

        private xml() {
        }
    }
}
