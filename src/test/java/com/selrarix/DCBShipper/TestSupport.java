package com.selrarix.DCBShipper;

import android.os.Looper;

import com.selrarix.stub.StubServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公用：启动后台替身，等待 xUtils 回调（回调在主 Looper 上投递）。
 */
public class TestSupport {

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 反复处理主线程消息，直到条件成立（最多 10 秒） */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
