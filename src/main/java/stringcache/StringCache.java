/*
 * Interns substrings into a bounded hash table, so repeated text yields the same String object
 * instead of a new copy each time. A lookup first compares against one fast slot per bucket and
 * then walks that bucket's linked chain. On a miss it creates an Entry whose string is also passed
 * through String.intern(). Inserts stop once MAX_SIZE entries exist, or once a bucket holds
 * MAX_CHAIN_LENGTH differing strings with the same hash and length; after that, misses return
 * uncached copies.
 */
package stringcache;

public class StringCache {
    public static final int MAX_CHAIN_LENGTH = 8; // 哈希冲突链最大长度
    public static final int MAX_SIZE = 4096;      // 缓存总容量上限
    public static final int INITIAL_SIZE = 512;   // 初始哈希桶大小（2^9）

    /**
     * buckets, keys and chars are all indexed by hash & hashMask, so their lengths must equal the
     * constructor's initialSize.
     */
    public final Entry[] buckets;       // 哈希桶数组（每个元素是链表头）
    public final String[] keys;         // 快速查询用的键数组（直接存储字符串）
    public final char[][] chars;        // 快速查询用的字符数组（直接存储字符数据）
    public final int hashMask;          // 哈希掩码（用于快速计算索引）
    public int size;                    // 当前缓存总条目数

    // 哈希桶节点
    public static final class Entry {
        public final byte[] data;       // 预留字段（未使用）
        public final char[] chars;      // 字符串的字符数组（用于精确比较）
        public final String value;      // 原始字符串（已调用 intern() 池化）
        public final int hash;          // 预计算的哈希值（避免重复计算）
        public Entry next;              // 链表下一个节点（解决哈希冲突）

        // 从字符串创建条目（池化字符串）
        public Entry(String subject, int offset, int length, int hash, Entry next) {
            this.value = substring(subject, offset, length).intern(); // 调用 intern() 实现字符串池化
            this.chars = value.toCharArray();                         // 字符数组用于后续比较
            this.next = next;
            this.hash = hash;
            this.data = null;
        }

        // 从字符数组创建条目（池化字符串）
        public Entry(char[] buffer, int offset, int length, int hash, Entry next) {
            this.chars = new char[length];                            // 新建字符数组
            System.arraycopy(buffer, offset, this.chars, 0, length);  // 复制数据
            this.value = new String(this.chars).intern();             // 创建字符串并池化
            this.next = next;
            this.hash = hash;
            this.data = null;
        }
    }

    public int getSize() {
        return size;
    }

    // 使用初始大小构造缓存
    public StringCache() {
        this(INITIAL_SIZE); // 调用带参构造函数
        // The precomputed hash must equal what hash() gives for these characters; otherwise a
        // later internChars lookup would look in another bucket and miss this entry.
        internFromString("$ref", 0, 4, 1185263); // 预置 JSON 引用标记
        // The library's default type key is hashed with String.hashCode, which uses the same
        // 31-based formula as hash(), so both intern paths agree on its bucket.
        internFromString(com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY, 0, 5, com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY.hashCode()); // 预置默认类型键
    }

    // 工具方法：从字符串复制子串（不调用 intern()）
    public static String substring(String subject, int offset, int length) {
        return copyChars(subject, offset, length);
    }


    // 哈希计算（基于字符数组）
    public static final int hash(char[] chars, int offset, int length) {
        // For "ab", h is 97 and then 31 * 97 + 98 = 3105, which with the default mask 511 lands in
        // bucket 33. Overflow wraps, which does no harm because only the low bits pick the bucket
        // and the full value is compared for equality.
        int h = 0;
        for (int i = 0; i < length; i++)
            h = 31 * h + chars[offset++]; // 逐字符计算哈希
        return h;
    }

    // 辅助方法：复制字符为新字符串（不调用 intern()）
    public static String copyChars(String subject, int offset, int length) {
        char[] chars = new char[length];
        for (int i = offset; i < offset + length; i++)
            chars[i - offset] = subject.charAt(i);
        return new String(chars);
    }

    // 构造函数（指定初始哈希桶大小）
    public StringCache(int initialSize) {
        // The mask reaches every bucket only when initialSize is a power of two; for 512 the mask
        // is 511, keeping the low nine bits.
        this.hashMask = initialSize - 1; // 设置哈希掩码（要求 initialSize 是 2 的幂）
        this.buckets = new Entry[initialSize];
        this.keys = new String[initialSize];
        this.chars = new char[initialSize][];
    }

    public String internFromString(String subject, int offset, int length, int hash){
        int bucket = hash & hashMask;                                // 1. 计算哈希桶索引
        boolean checkKeys = true;                                    // 2. 检查快速查询数组
        // The fast slot holds the first string stored in this bucket; checkKeys stays true only
        // while that slot is empty, because a match returns at once and a mismatch clears it.
        if (keys[bucket] != null) {
            checkKeys = (keys[bucket].length() == length);
            if (checkKeys) {
                checkKeys = true;
                for (int i = 0; i < length; i++) {
                    if (subject.charAt(offset + i) != chars[bucket][i]) {
                        checkKeys = false;
                        break;
                    }
                }
                if (checkKeys) return keys[bucket];
            }
        }


        Entry bucketEntry = buckets[bucket];                          // 4. 遍历哈希桶链表
        int chainCount = 0;
        while (bucketEntry != null) {
            char[] entryChars = bucketEntry.chars;
            if (length == entryChars.length && hash == bucketEntry.hash) {
                boolean match = true;
                for (int i = 0; i < length; i++) {
                    if (subject.charAt(offset + i) != entryChars[i])
                        match = false;
                }
                if (match)
                    return bucketEntry.value;
                // Only strings with the same length and hash that still differ count toward the
                // chain limit; entries with other hashes in this bucket do not.
                chainCount++;
            }
            bucketEntry = bucketEntry.next;
        }

        // Refusing inserts here bounds how many full character comparisons a lookup for this hash
        // must make.
        if (chainCount >= MAX_CHAIN_LENGTH) {
            return copyChars(subject, offset, length); // 超过链长返回未池化的新字符串
        }

        if (size >= MAX_SIZE) {
            return copyChars(subject, offset, length);               // 缓存已满，返回未池化的新字符串
        }

        Entry newEntry                                               // 7. 创建新条目（自动池化）
                = new Entry(subject, offset, length, hash, buckets[bucket]);
        buckets[bucket] = newEntry;                                  // 8. 插入哈希桶链表头部
        // Filling the fast slot only when it was empty keeps the first cached string there; later
        // strings in this bucket are found only through the chain.
        if (checkKeys) {                                             // 9. 更新快速查询数组
            keys[bucket] = newEntry.value;
            chars[bucket] = newEntry.chars;
        }
        size++;

        return newEntry.value;

    }

    /**
     * 将字符数组 interns 到缓存中。
     * @param buffer 字符数组（输入）
     * @param offset 子字符串起始索引
     * @param length 子字符串长度
     * @return 池化的 String 对象，或新分配的 String（若缓存已满或冲突链过长）
     */
    public String internChars(char[] buffer, int offset, int length) {
        int hash = hash(buffer, offset, length);
        return internWithHash(buffer,offset,length,hash);
    }

    /**
     * Follows the same steps as internFromString but reads from the buffer. A caller passing its
     * own hash must use the hash method's formula, or the two entry points will not find each
     * other's entries.
     */
    public String internWithHash(char[] buffer, int offset, int length, int hash) {
        int bucket = hash & hashMask;                                // 1. 计算哈希桶索引
        boolean checkKeys = true;                                    // 2. 检查快速查询数组
        if (keys[bucket] != null) {
            checkKeys = (keys[bucket].length() == length);
            if (checkKeys) {
                checkKeys = true;
                for (int i = 0; i < length; i++) {
                    if (buffer[offset + i] != chars[bucket][i]) {
                        checkKeys = false;
                        break;
                    }
                }
                if (checkKeys) return keys[bucket];
            }
        }


        Entry bucketEntry = buckets[bucket];                          // 4. 遍历哈希桶链表
        int chainCount = 0;
        while (bucketEntry != null) {
            char[] entryChars = bucketEntry.chars;
            if (length == entryChars.length && hash == bucketEntry.hash) {
                boolean match = true;
                for (int i = 0; i < length; i++) {
                    if (buffer[offset + i] != entryChars[i])
                        match = false;
                }
                if (match)
                    return bucketEntry.value;
                chainCount++;
            }
            bucketEntry = bucketEntry.next;
        }

        if (chainCount >= MAX_CHAIN_LENGTH) {
            return new String(buffer, offset, length);               // 超过链长返回未池化的新字符串
        }

        if (size >= MAX_SIZE) {
            return new String(buffer, offset, length);               // 缓存已满，返回未池化的新字符串
        }

        // Entry copies the range before building its string, so later writes to buffer do not
        // change cached values.
        Entry newEntry                                               // 7. 创建新条目（自动池化）
                = new Entry(buffer, offset, length, hash, buckets[bucket]);
        buckets[bucket] = newEntry;                                  // 8. 插入哈希桶链表头部
        if (checkKeys) {                                             // 9. 更新快速查询数组
            keys[bucket] = newEntry.value;
            chars[bucket] = newEntry.chars;
        }
        size++;

        return newEntry.value;
    }
}
