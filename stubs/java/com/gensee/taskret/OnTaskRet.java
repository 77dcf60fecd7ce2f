/*
 * Stand-in for the Gensee live SDK's OnTaskRet (com.gensee.taskret), which no Maven repository serves: the answer
 * to one request of a Player.
 */
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean ret, int id, String desc);
}
