/*
 * Stand-in for the Bmob SDK, for running under Robolectric:
 * receives the rows a findObjects call found, on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {

    /** e is null on success. */
    public abstract void done(List<T> list, BmobException e);
}
