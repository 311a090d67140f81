// Stand-in for the JavaObject library: calls a method by name, and makes an interface whose calls raise a sub.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Calls the object's public method of that name that takes as many arguments. */
    public Object RunMethod(String method, Object[] args) throws Exception {
        for (Method m : getObject().getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
                return m.invoke(getObject(), args);
        }
        throw new NoSuchMethodException(method);
    }

    /** An object of the interface (a nested one may be written with dots) whose calls raise
     *  <eventName>_event(methodName, args); the sub's result, or defaultValue, is returned. */
    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultValue) throws ClassNotFoundException {
        String sub = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(JavaObject.class.getClassLoader(), new Class<?>[] {classNamed(interfaceName)},
                (proxy, method, args) -> {
                    Object result = ba.raiseEvent2(proxy, true, sub, false, method.getName(), args);
                    return result == null ? defaultValue : result;
                });
    }

    private static Class<?> classNamed(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return classNamed(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }
}
