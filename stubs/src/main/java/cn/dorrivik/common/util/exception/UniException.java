/*
 * Stand-in for cn.dorrivik.common.util.exception.UniException, the maker's business exception (not published here).
 */
package cn.dorrivik.common.util.exception;

public class UniException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UniException(String message) {
        super(message);
    }
}
