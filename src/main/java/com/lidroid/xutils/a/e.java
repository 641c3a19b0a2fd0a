package com.lidroid.xutils.a;

import com.lidroid.xutils.e.b;
import com.lidroid.xutils.e.c;

/**
 * Runs the cache operation chosen by the Integer in params[0] off the caller's thread. It hands
 * the same array back as its result.
 */
final class e extends c<Object, Void, Object[]> {

    final d_2 a;

    @Override
    protected final void a(Object resultObj) {
        Object[] result = (Object[])resultObj;
        if (a.o != null && result != null && result.length != 0){
            try{
                switch ((Integer)result[0]){
                    case 0:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 1:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 2:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 3:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 4:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 5:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 6:
                    {
                        a_2 listener = a.o;
                        break;
                    }

                    case 7:
                        // Codes 7 to 9 carry a key and act only when the array has exactly two
                        // elements.
                        if (result.length == 2) {
                            a_2 listener = a.o;
                            String.valueOf(result[1]);
                        }
                        break;

                    case 8:
                        if (result.length == 2) {
                            a_2 listener = a.o;
                            String.valueOf(result[1]);
                        }
                        break;

                    case 9:
                        if (result.length == 2) {
                            a_2 listener = a.o;
                            String.valueOf(result[1]);
                        }
                        break;
                }
            } catch (Throwable e) {
                com.lidroid.xutils.f.c.a(e.getMessage(), e);
            }
        }
    }

    private e(d_2 owner) {
        super();
        a = owner;
        d = b.UI_TOP;
    }

    @Override
    protected final Object b(Object... params) {
        return e((Object[])params);
    }

    /**
     * Null or empty params, or a null cache, skip all work. Exceptions are logged, never thrown,
     * and params is always returned unchanged.
     */
    private Object[] e(Object... params) {
        if (params != null && params.length != 0) {
            com.lidroid.xutils.a.b.b cache = a.b();
            if (cache != null) {
                try {
                    switch ((Integer)params[0]) {
                        case 0:
                            // Rebuilds b_3 only when cache.d.d is true. The old one is released
                            // first, and a failure there doesn't stop the rebuild.
                            if (cache.d.d) {
                                if (cache.b_3 != null) {
                                    try {
                                        cache.b();
                                    } catch (Throwable ignored) { }
                                }
                                cache.b_3 = new com.lidroid.xutils.a.b.c(cache, cache.d.b);
                                break;
                            }
                            break;

                        case 1:
                            cache.a();
                            break;

                        case 2:
                            // Holds the c_3 lock so a is not closed while it is in use here.
                            synchronized (cache.c_3) {
                                if (cache.a != null){
                                    try {
                                        cache.a.b();
                                    } catch (Throwable e){
                                        com.lidroid.xutils.f.c.a(e.getMessage(), e);
                                    }
                                }
                                break;
                            }

                        case 3:
                            // Calls b() before closing a. Setting a to null makes later code-2 and
                            // code-3 requests skip it.
                            cache.b();
                            synchronized (cache.c_3) {
                                if (cache.a != null) {
                                    try {
                                        if (!cache.a.a())
                                            cache.a.close();
                                    } catch (Throwable e) {
                                        com.lidroid.xutils.f.c.a(e.getMessage(), e);
                                    }
                                    cache.a = null;
                                }
                                break;
                            }

                        case 4:
                            // Code 4 does the work of code 5 and then code 6.
                            cache.b();
                            cache.c();
                            break;

                        case 5:
                            cache.b();
                            break;

                        case 6:
                            cache.c();
                            break;

                        case 9:
                            // The key is String.valueOf(params[1]), so a null element becomes
                            // "null".
                            if (params.length == 2)
                                cache.c(String.valueOf(params[1]));
                            break;

                        case 8:
                            if (params.length == 2)
                                cache.b(String.valueOf(params[1]));
                            break;

                        case 7:
                            if (params.length == 2) {
                                String uri = String.valueOf(params[1]);
                                // Code 7 applies both the code-8 and code-9 operations to one key.
                                cache.b(uri);
                                cache.c(uri);
                            }
                            break;
                    }
                } catch (Throwable e) {
                    com.lidroid.xutils.f.c.a(e.getMessage(), e);
                }
            }
        }
        return params;
    }

    /**
     * The byte argument is ignored. This only delegates to the private constructor.
     */
    e(d_2 owner, byte marker) {
        this(owner);
    }
}
