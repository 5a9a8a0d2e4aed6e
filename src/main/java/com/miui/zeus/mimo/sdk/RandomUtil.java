package com.miui.zeus.mimo.sdk;

import java.util.Random;
import java.util.UUID;

import mimo_1011.support.security.StringDecoder;

/**
 * 随机数
 */
public final class RandomUtil {

    private RandomUtil() {
    }

    /**
     * 生成一个随机id
     *
     * @return id
     */
    public static String randomId() {
        Random rand = new Random(System.nanoTime());
        try {
            return HashUtil.hash(UUID.randomUUID().toString() + StringDecoder.decode(new byte[]{}, "") + rand.nextLong());
        } catch (Exception e) {
            return HashUtil.hash(Long.toString(rand.nextLong()));
        }
    }

    /**
     * 生成一个小于upper的随机long
     *
     * @param upper long
     * @return 返回的long
     */
    public static long randomLongBelow(long upper) {
        return randomLongInRange(0, upper);
    }

    /**
     * 返回一个在[lower, upper)的随机数
     *
     * @param lower 下限
     * @param upper 上限
     */
    public static long randomLongInRange(long lower, long upper) {
        if (lower == upper) {
            return lower;
        }
        if (lower > upper) {
            long t = lower;
            lower = upper;
            upper = t;
        }

        Random rand = new Random();
        long randomValue = rand.nextLong();
        return Math.abs(randomValue) % (upper - lower) + lower;
    }

    /**
     * 限制一个整数的范围
     *
     * @param value    长度值
     * @param inclusiveMin 包含的最小值
     * @param inclusiveMax 包含的最大值
     * @return 范围[inclusiveMin, inclusiveMax]
     */
    public static int clamp(int value, int inclusiveMin, int inclusiveMax) {
        return Math.min(Math.max(value, inclusiveMin), inclusiveMax);
    }

    /**
     * 限制一个整数的范围
     *
     * @param value        长度值
     * @param inclusiveMin 包含的最小值
     * @param inclusiveMax 包含的最大值
     * @return 范围[inclusiveMin, inclusiveMax]
     */
    public static long clamp(long value, long inclusiveMin, long inclusiveMax) {
        return Math.min(Math.max(value, inclusiveMin), inclusiveMax);
    }

}
