package com.meldenix.study.bus;

import com.meldenix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:
 * EventBus订阅管理
 */
public class EventBusHelper {

    private static EventBusHelper instance;
    private List<Object> registered = new ArrayList<>();

    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 订阅
     */
    public void register(Object obj) {
        // The subscription and list entry happen only when isRegistered(obj) returns false. Exceptions are
        // swallowed, so a failed register is silent.
        try {
            boolean registered = EventBus.getDefault().isRegistered(obj);
            if (!registered) {
                Logger.debug("register event on " + obj.getClass().getName());
                EventBus.getDefault().register(obj);
                this.registered.add(obj);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消订阅
     */
    public void unregister(Object obj) {
        // This mirrors register: it acts only when isRegistered(obj) is true and drops obj from the tracking
        // list.
        try {
            boolean registered = EventBus.getDefault().isRegistered(obj);
            if (registered) {
                Logger.debug("unregister event on " + obj.getClass().getName());
                EventBus.getDefault().unregister(obj);
                this.registered.remove(obj);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        // event must not be null; toString() runs before posting, outside any try.
        Logger.debug("send event: " + event.toString());
        EventBus.getDefault().post(event);
    }

    /**
     * 取消全部订阅
     */
    public void unregisterAll() {
        // Unregisters every object added through register, leaving the list empty on success.
        try {
            // 遍历副本，unregister会从列表中移除
            for (Object obj : new ArrayList<>(registered)) {
                unregister(obj);
            }
        } catch (Exception e) {
        }
    }

}
