package com.github.fenlaza;

/**
 * LazyLibrary资源ID数字类
 */

public final class R {

    /**
     * xml/string.xml文件字符串identify
     */
    public static final class string {
        /**
         * 应用程序的名字
         */
        public static final int app_name = 0x7f0e002c;
    }
}
