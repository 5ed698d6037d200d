/*
 * Stand-in for the Bmob SDK, for running under Robolectric:
 * receives the row a getObject call read, on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {

    /** e is null on success. */
    public abstract void done(T object, BmobException e);
}
