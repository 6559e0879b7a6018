/*
 * Stand-in for cn.dorrivik.starter.storage.AbstractUniResource of the maker's storage starter (not published here):
 * one stored object.
 */
package cn.dorrivik.starter.storage;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractUniResource {

    /**
     * 读取对象内容，对象不存在时抛出 IOException
     */
    public abstract InputStream getInputStream() throws IOException;

    /**
     * 删除对象
     */
    public abstract void removeObject();
}
