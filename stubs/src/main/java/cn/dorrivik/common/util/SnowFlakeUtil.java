/*
 * Stand-in for cn.dorrivik.common.util.SnowFlakeUtil of the maker's common utilities (not published here):
 * unique, increasing long ids (milliseconds since an epoch, then a sequence within the millisecond).
 */
package cn.dorrivik.common.util;

public final class SnowFlakeUtil {

    private static final long EPOCH = 1577836800000L;
    private static final int SEQUENCE_BITS = 22;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;
    private static final SnowFlakeUtil FLOW_ID_INSTANCE = new SnowFlakeUtil();

    private long lastTimestamp = -1L;
    private long sequence;

    private SnowFlakeUtil() {
    }

    public static SnowFlakeUtil getFlowIdInstance() {
        return FLOW_ID_INSTANCE;
    }

    public synchronized long nextId() {
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp++;
            }
        } else {
            sequence = 0;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << SEQUENCE_BITS) | sequence;
    }
}
