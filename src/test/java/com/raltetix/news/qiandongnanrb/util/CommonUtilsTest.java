package com.raltetix.news.qiandongnanrb.util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.raltetix.news.qiandongnanrb.common.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CommonUtils.MD5("123456"));
    }

    @Test
    public void cacheSizeCountsNestedFilesAndCleanEmptiesTheCache() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        new File(cache, "sub").mkdirs();
        write(new File(cache, "a.jpg"), 1000);
        write(new File(cache, "sub/b.jpg"), 24);
        Settings.CACHE_PATH = cache.getPath();

        assertEquals(1024, CommonUtils.getCacheSize());
        CommonUtils.cleanCache();
        assertEquals(0, CommonUtils.getCacheSize());
        assertEquals(true, cache.exists());
    }

    private static void write(File f, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
    }
}
