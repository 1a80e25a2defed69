/*
 * Singleton stack of activities held in a LinkedList with the newest at the head. push adds at
 * index 0, so getTop, getSecond and getThird read indexes 0, 1 and 2 and return null when the
 * stack is shorter. The finish methods finish matching activities and remove them from the list in
 * the same pass. Matching uses the fully qualified class name, so a subclass never counts as its
 * parent. Nothing here observes lifecycles, so callers must push and remove activities themselves.
 */
package com.velmero.muse.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    private LinkedList<Activity> activities;

    private ActivityStack(){
        activities = new LinkedList<>();
    }

    private static ActivityStack instance;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.addFirst(activity);
    }

    public void remove(Activity activity) {
        // The indexOf check skips absent activities; remove then drops only the first equal entry,
        // so an activity pushed twice needs two removes.
        if (activities != null && activities.indexOf(activity) >= 0) {
            activities.remove(activity);
        }
    }

    public Activity getTop() {
        if (activities == null) {
            return null;
        }

        if (activities.size() > 0) {
            return activities.get(0);
        }

        return null;
    }

    public Activity getSecond() {
        if (activities == null) {
            return null;
        }

        if (activities.size() > 1) {
            return activities.get(1);
        }

        return null;
    }

    public Activity getThird() {
        if (activities == null) {
            return null;
        }

        if (activities.size() > 2) {
            return activities.get(2);
        }

        return null;
    }

    public void finishAll() {
        while (activities.size() != 0) {
            // poll takes from the head, so activities are finished newest first, and the list ends
            // empty.
            activities.poll().finish();
        }
    }

    public void finishAllExcept(Class<?> activity) {
        Iterator<Activity> activityIterator = activities.iterator();//使用迭代器
        while (activityIterator.hasNext()) {
            Activity act = activityIterator.next();
            // Compares getName strings, so only the exact class is kept and every instance of it
            // survives. The iterator's remove deletes entries while looping without a
            // ConcurrentModificationException.
            if (!act.getClass().getName().equals(activity.getName())) {
                act.finish();
                activityIterator.remove();
            }
        }
    }

    public void finishAllExceptList(List<Class<?>> activityList) {
        Iterator<Activity> activityIterator = activities.iterator();//使用迭代器
        while (activityIterator.hasNext()) {
            Activity act = activityIterator.next();
            // An activity survives if its exact class name equals that of any class in the list;
            // an empty list finishes everything.
            boolean keep = false;
            for (Class<?> clazz : activityList) {
                if (act.getClass().getName().equals(clazz.getName())) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                act.finish();
                activityIterator.remove();
            }
        }
    }

    public void finishAllNamed(List<String> names) {
        Iterator<Activity> activityIterator = activities.iterator();//使用迭代器

        while (activityIterator.hasNext()) {
            Activity act = activityIterator.next();
            // names must hold fully qualified class names, since they are compared with getName
            // and not with simple names.
            if(names.contains(act.getClass().getName())){
                act.finish();
                activityIterator.remove();
            }
        }
    }

    public void finishAllOf(Class<?> activity) {
        Iterator<Activity> activityIterator = activities.iterator();//使用迭代器
        while (activityIterator.hasNext()) {
            Activity act = activityIterator.next();
            // The reverse of finishAllExcept: only instances of exactly this class are finished
            // and removed.
            if (act.getClass().getName().equals(activity.getName())) {
                act.finish();
                activityIterator.remove();
            }
        }
    }

    public ArrayList<Activity> getActivitiesOf(Class<?> activity) {
        ArrayList<Activity> acts = new ArrayList<>();
        // Results come in head order, from newest to oldest, and the stack is left unchanged.
        // get(i) on a LinkedList walks from the nearer end, so each lookup can cost up to half the
        // list.
        for (int i = 0, size = activities.size(); i < size; i++) {
            Activity act = activities.get(i);
            if (act.getClass().getName().equals(activity.getName())) {
                acts.add(act);
            }
        }
        return acts;
    }

}
