/*
 * Stand-in for cn.dorrivik.common.util.Response, the maker's service answer wrapper (not published here).
 */
package cn.dorrivik.common.util;

public class Response<T> {

    private final T data;

    public Response(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
