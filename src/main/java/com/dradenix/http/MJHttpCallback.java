/*
 * Generic callback that turns an OkHttp response into an entity of type E and delivers the result
 * on the thread that created it. The constructor captures that thread's Looper and finds E by
 * reflection. onRequestSuccess runs on the network thread: it parses the body with Gson and posts
 * a message with what set to 0 for success, 1 for failure or 2 for a server error code.
 * MainHandler then calls onSuccess, onFailed or onServerError on the Looper thread.
 */
package com.dradenix.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.Response;

public abstract class MJHttpCallback<E> {
    private Class<E> entityClass;
    private MainHandler handler;
	private boolean showToast = false;

	public MJHttpCallback() {
		Looper looper = Looper.myLooper();
		if (looper == null) {
			// Construct on a thread with a Looper, such as the main thread. Results are delivered
			// to that thread.
			throw new RuntimeException("current Thread have not Looper!");
		}

		handler = new MainHandler(looper);

		// Done once per instance, so parseBody never repeats the reflection.
		entityClass = resolveEntityClass();
	}

    private Class<E> resolveEntityClass() {
        Class<?> eachClass = this.getClass();
        // Walks up from the runtime class. For an anonymous subclass of MJHttpCallback<Foo>, the
        // first superclass is parameterized and yields Foo.
        while (eachClass != Object.class) {
            Type genericSuper = eachClass.getGenericSuperclass();
            if (genericSuper instanceof ParameterizedType) {
                Type[] typeArguments = ((ParameterizedType) genericSuper)
                        .getActualTypeArguments();
                Type rawType = typeArguments[0];
                // An argument such as List<Foo> or a type variable T is not a Class, so the search
                // moves on and can end with null.
                if (rawType instanceof Class) {
                    return (Class<E>) rawType;
                }
            }
            eachClass = eachClass.getSuperclass();
        }
        return null;
    }

	protected E parseBody(Response response) throws IOException {
		byte[] byteBody = response.body().bytes();
		// An empty body becomes "". Gson returns null for that, so the entity is null and reaches
		// onSuccess as null.
		String stringBody = byteBody.length != 0 ? new String(byteBody, Charset.forName("UTF-8")) : "";
		Logger.debug("httpppppppp", stringBody);
		// The body is already consumed here, so a missing class still uses up the response.
		if (entityClass == null) {
			throw new IOException("MJBaseRequest Error: class is null.: ");
		} else {
			Gson gson = new Gson();
			return gson.fromJson(stringBody, entityClass);
		}
	}

	private class MainHandler extends Handler {
		protected MainHandler(Looper looper) {
			super(looper);
		}

		/*
		 * 在主线程分发请求结果
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					onSuccess((E) msg.obj);
					break;
				case 1:
					onFailed((Exception) msg.obj);
					break;
				case 2:
					MJRC rc = (MJRC) msg.obj;
					// The server's message is shown only when toasts were requested and the
					// message is not empty.
					if (showToast && !TextUtils.isEmpty(rc.p)) {
						Toast.makeText(AppDelegate.getAppContext(), rc.p, Toast.LENGTH_SHORT).show();
					}
					// onFailed runs first and onServerError second, so both hooks fire for one
					// server error.
					onFailed(new Exception("server error : " + rc.p));
					onServerError(rc.c, rc.p);
					break;

				default:
					break;
			}
		}
	}

	public void needToast(boolean showToast) {
		this.showToast = showToast;
	}

	public void onRequestFailed(Exception e) {

		Message message = handler.obtainMessage();

		message.obj = e;
		message.what = 1;

		handler.sendMessage(message);
	}

	public void onRequestSuccess(Response response) throws IOException {

		E entity;

		try {
			entity = parseBody(response);
		} catch (IOException e) {
			// Reports the failure to the Looper thread, then rethrows so the caller also sees it.
			onRequestFailed(e);
			throw e;
		}
		// Only BaseResponse entities are checked. Any other type, including null, counts as
		// success.
		if (entity instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) entity;
			// With rc.c = 3 the rc is posted as a server error. With a null rc, OK() fills in an
			// empty MJRC with code 0, so onServerError gets code 0 and onFailed gets "server error
			// : null".
			if (baseResponse.OK()) {
				Message message = handler.obtainMessage();
				message.obj = entity;
				message.what = 0;
				handler.sendMessage(message);
			} else {
				Message message = handler.obtainMessage();
				message.obj = baseResponse.rc;
				message.what = 2;
				handler.sendMessage(message);
			}
		} else {
			Message message = handler.obtainMessage();
			message.obj = entity;
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * Optional hook; it does nothing unless overridden.
	 */
	public void onServerError(int code, String msg) {
	}

	public abstract void onSuccess(E response);

	public abstract void onFailed(Exception e);
}
