/*
 * Stand-in for the Bmob SDK, for running under Robolectric:
 * receives the objectId a save gave, on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    /** e is null on success. */
    public abstract void done(T objectId, BmobException e);
}
