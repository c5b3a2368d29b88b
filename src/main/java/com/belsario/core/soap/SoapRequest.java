/*
 * Builds SOAP 1.1 requests with ksoap2, sends them over HTTP with a 50000 ms timeout, and passes
 * the response text to the subclass's parseResult. Callers either run a call on the current thread
 * (requestSync, requestSyncPlain) or store the call data in package fields and start an
 * AsyncSoapTask, which reads those fields to choose an invoke method. The invoke methods return
 * nothing; they write the shared result and failed fields, so parseResult must run after the
 * invoke finishes. A method name of the form "Name,certType" asks for a user name and signature to
 * be put into matching parameters.
 */
package com.belsario.core.soap;

import android.content.Context;
import android.util.Log;

import com.belsario.core.common.Param;
import com.belsario.core.data.SessionManager;
import com.belsario.core.common.BaseRequest;
import com.belsario.core.util.CryptoUtil;

import java.io.IOException;
import java.util.List;

import org.dom4j.DocumentException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapRequest extends BaseRequest {

	private String mode;
	private Context context;
	public SoapRequest(){

	}
	/**
	 * Call data stored by the request methods; package-visible so AsyncSoapTask can pass it to the
	 * invoke methods.
	 */
	String namespace;
	String methodName;
	String serviceUrl;
	List params;

	/**
	 * In this class netParams and soapAction are read only on the async path, where a non-empty
	 * soapAction routes the call to invokeDotNet.
	 */
	List netParams;
	String soapAction;
	/**
	 * Response text of the last call: the response's toString on success, null after an I/O error,
	 * or the parser exception text after an XML error.
	 */
	String result = "";

	/**
	 * Set true by an invoke method that catches an error; parseResult receives it together with
	 * result.
	 */
	boolean failed = false;

	/**
	 * When true, an async call goes to invokeSsoLogin before soapAction is checked.
	 */
	protected boolean jzLogin=false;

	/**
	 * Most recent async task, kept so cancelTask can stop it; each new async request replaces it.
	 */
	private AsyncSoapTask task = null;

	/**
	 * Used only by invokeDotNet, which reuses it if set and clears it in its finally block, so the
	 * next call starts with a new envelope.
	 */
	private SoapSerializationEnvelope envelope = null;
	
	 /**
	  * Sends netParams unchanged in a .NET-style envelope, using the caller's soapAction instead
	  * of one built from the namespace.
	  */
	 void invokeDotNet(String pNameSpace, String pMethodName, String pServiceUrl, String pSoapAction, List netParams){

			SoapObject request = new SoapObject(pNameSpace, pMethodName);
	        if (netParams != null) {
				Param param = null;
				for (int i = 0; i < netParams.size(); i++) {
					param = (Param)netParams.get(i);
					
					request.addProperty(param.getName(), param.getValue());
				}
			}

			if(envelope == null)
			{
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			}
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
					
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(pServiceUrl, 50000);

			androidHttpTransport.debug = true;

			long timeStart=0;

			try
			{
				timeStart=System.currentTimeMillis();

				androidHttpTransport.call(pSoapAction, envelope);

				// If the response is null, result keeps whatever it held before, which starts as
				// an empty string.
				if(envelope.getResponse() != null)
				{
					Object resultObject = envelope.getResponse();
					result = (resultObject != null) ? resultObject.toString() : null;
					Log.e("devuser webserviceutil444 mStrResult", result);
				}
			}
			catch(IOException e)
			{
				failed = true;
				result = null;
				long timeEnd = System.currentTimeMillis();
				long timeConsum = timeEnd - timeStart;
				Log.e("webserviceutil", "err =" + e.toString() + "/time =" + timeConsum);
				e.printStackTrace();
			}
			catch (XmlPullParserException e) {
				failed = true;
				result = e.toString();
				Log.e("webserviceutil", "err =" + e.toString());
				e.printStackTrace();

			} finally {
				envelope = null;
			}

	}
	/**
	 * 需要签名的服务请求方法
	 */

	 private void invokeSigned(Context context, SessionManager sessionManager, String pNameSpace, String pMethodName,String pServiceUrl, List pParams){
		
		 String signature = "";
		 String userName = "";
			String certType="";

			// Example: "GetInfo,007" gives method GetInfo and cert type 007, with the user name
			// taken from the passed session manager and the signature from createSignature. Type
			// 011 signs with CryptoUtil, and any other type leaves the signature empty.
			String[] methodNameParts = pMethodName.split(",");
			if (methodNameParts != null && methodNameParts.length > 1) {
				pMethodName = methodNameParts[0];
				certType = methodNameParts[1];
				userName = sessionManager.getUserName(context, certType);
				
				if(certType.equals("007")){
					
					signature = sessionManager.createSignature(userName);
				}else if(certType.equals("011")){
					
					signature = CryptoUtil.sign(userName);
				}
			}

			// The SOAP action is the namespace and method name joined with nothing between them.
			String mStrSoapActionInvoke = pNameSpace + pMethodName;
			SoapObject request = new SoapObject(pNameSpace, pMethodName);

			if (pParams != null) {

				for (int i = 0; i < pParams.size(); i++) {
					Param param = (Param)pParams.get(i);
					// Names are matched case-insensitively: yhm, username and sid take the session
					// user name, and sign takes the signature. This happens only when that value
					// is neither empty nor the text "null"; otherwise the caller's value is sent.
					String key = param.getName().toLowerCase();
					if (("yhm".equals(key) || "username".equals(key) || "sid".equals(key)) && !"".equals(userName) && !"null".equals(userName)) {
						request.addProperty(param.getName(), userName);
					} else if ("sign".equals(key) && !"".equals(signature) && !"null".equals(signature)) {
						request.addProperty(param.getName(), signature);
					} else {
						request.addProperty(param.getName(), param.getValue());
					}
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(pServiceUrl, 50000);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(mStrSoapActionInvoke, envelope);

				Object resultObject = envelope.getResponse();

				result = (resultObject != null) ? resultObject.toString() : null;

			} catch (IOException e) {
				failed = true;
				result = null;
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				failed = true;
				result = e.toString();
				e.printStackTrace();

			}

	}

	/**
	 * 方法名带证书类型时按类型附加用户名与签名的服务请求方法
	 */

	 final void invokeWithUser(String pNameSpace, String pMethodName,String pServiceUrl, List pParams) {
		 String userName = "";
		 String signature = "";

			String[] methodNameParts = pMethodName.split(",");
			// The action and request are first built from the full name and are rebuilt below from
			// the part before the comma whenever a comma is present.
			String mStrSoapActionInvoke = pNameSpace + pMethodName;
			SoapObject request = new SoapObject(pNameSpace, pMethodName);
			if(methodNameParts!=null && methodNameParts.length > 1){
				// With mode "Y", the certificate type is dropped and the parameters go out
				// unchanged.
				if("Y".equals(mode)){
					if(methodNameParts != null && methodNameParts.length > 0) {
						pMethodName = methodNameParts[0];
					}
					mStrSoapActionInvoke = pNameSpace + pMethodName;
					request = new SoapObject(pNameSpace, pMethodName);
					
					if (pParams != null) {

						for (int i = 0; i < pParams.size(); i++) {
							Param param = (Param)pParams.get(i);
							request.addProperty(param.getName(), param.getValue());
						}
					}
					
				}else{
					pMethodName = methodNameParts[0];
					String certType = methodNameParts[1];
					// Same substitution as invokeSigned, but the user name and signature come from
					// the SessionManager singleton by cert type.
					userName = SessionManager.getInstance().getUserNameByCertType(certType);
					
					if(certType.equals("007")){
						
						signature = SessionManager.getInstance().createSignature(userName);
					}else if(certType.equals("011")){
						signature = CryptoUtil.sign(userName);
					}
					mStrSoapActionInvoke = pNameSpace + pMethodName;
					request = new SoapObject(pNameSpace, pMethodName);

					if (pParams != null) {

						for (int i = 0; i < pParams.size(); i++) {
							Param param = (Param)pParams.get(i);
							String key = param.getName().toLowerCase();
							if (("yhm".equals(key) || "username".equals(key) || "sid".equals(key)) && !"".equals(userName) && !"null".equals(userName)) {
								request.addProperty(param.getName(), userName);
							} else if ("sign".equals(key) && !"".equals(signature) && !"null".equals(signature)) {
								request.addProperty(param.getName(), signature);
							} else {
								request.addProperty(param.getName(), param.getValue());
							}
						}
					}
				}
			}else{
				
				// Without a certificate type, userName and signature are still empty here, so
				// every parameter keeps its own value.
				if (pParams != null) {

					for (int i = 0; i < pParams.size(); i++) {
						Param param = (Param)pParams.get(i);
						String key = param.getName().toLowerCase();
						if (("yhm".equals(key) || "username".equals(key) || "sid".equals(key)) && !"".equals(userName) && !"null".equals(userName)) {
							request.addProperty(param.getName(), userName);
						} else if ("sign".equals(key) && !"".equals(signature) && !"null".equals(signature)) {
							request.addProperty(param.getName(), signature);
						} else {
							request.addProperty(param.getName(), param.getValue());
						}
					}
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.setOutputSoapObject(request);

			 AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(pServiceUrl,50000);

			androidHttpTransport.debug = true;

			long timeStart=0;


			try {
				// Taken just before the call, so the duration logged on an I/O error covers only
				// the network exchange.
				timeStart=System.currentTimeMillis();

				androidHttpTransport.call(mStrSoapActionInvoke, envelope);

				Object resultObject = envelope.getResponse();

				result = (resultObject != null) ? resultObject.toString() : null;

				Log.e("devuser Object", "webserviceUtil"+result);

			} catch (IOException e) {
				failed = true;
				result = null;
				long timeEnd = System.currentTimeMillis();
				long timeConsum = timeEnd - timeStart;
				Log.e("webserviceutil", "err =" + e.toString() + "/time =" + timeConsum);
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				failed = true;
				result = e.toString();
				Log.e("webserviceutil", "err =" + e.toString());
				e.printStackTrace();

			}

	}

	/**
	 * Login call for the jzLogin path: keeps only the text before the first comma of the method
	 * name and sends every parameter unchanged, with no user name or signature added.
	 */
	final void invokeSsoLogin(String pNameSpace, String pMethodName,String pServiceUrl, List pParams) {
		 Log.e("devuser", "金智单点登录开始");

			String[] methodNameParts = pMethodName.split(",");
			if(methodNameParts != null && methodNameParts.length>0){
				pMethodName = methodNameParts[0];
			}
			String mStrSoapActionInvoke = pNameSpace + pMethodName;
			SoapObject request = new SoapObject(pNameSpace, pMethodName);

			if (pParams != null) {

				for (int i = 0; i < pParams.size(); i++) {
					Param param = (Param)pParams.get(i);
					request.addProperty(param.getName(), param.getValue());
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = false;
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(pServiceUrl,50000);
			androidHttpTransport.debug = true;
			long timeStart=0;
			try {
				timeStart=System.currentTimeMillis();
				
				androidHttpTransport.call(mStrSoapActionInvoke, envelope);
				Object resultObject = envelope.getResponse();
				result = (resultObject != null) ? resultObject.toString() : null;

				Log.e("devuser", "金智单点登录结果:"+result);
			} catch (IOException e) {
				Log.e("devuser", "金智单点登录结果 IOException:"+e.toString());
				failed = true;
				result = null;
				long timeEnd = System.currentTimeMillis();
				long timeConsum = timeEnd - timeStart;
				Log.e("webserviceutil", "err =" + e.toString() + "/time =" + timeConsum);
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				Log.e("devuser", "金智单点登录结果 XmlPullParserException:"+e.toString());
				failed = true;
				result = e.toString();
				Log.e("webserviceutil", "err =" + e.toString());
				e.printStackTrace();

			}

	}

	/**
	 * If the task has not finished, cancelling an AsyncTask means onPostExecute does not run, so
	 * parseResult is not called for that call.
	 */
	public void cancelTask() {
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * Runs invokeSigned on the calling thread, so this blocks for the whole network exchange.
	 * failed is reset first because the invoke methods only ever set it to true.
	 */
	public void requestSync(Context context, SessionManager sessionManager, String pNameSpace, String pMethodName,String pServiceUrl, List pParams) {
		this.namespace = pNameSpace;
		this.methodName = pMethodName;
		this.serviceUrl = pServiceUrl;
		this.params = pParams;
		failed = false;

		invokeSigned(context,sessionManager, namespace, methodName, serviceUrl, params);
		// Exceptions from parseResult are printed here and are not passed on to the caller.
		try {
			parseResult(result, failed);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once; failed is reset by the AsyncSoapTask constructor, and parseResult runs
	 * later on the main thread.
	 */
	public void requestAsync(String pNameSpace, String pMethodName, String pServiceUrl, List pParams) {
		this.namespace = pNameSpace;
		this.methodName = pMethodName;
		this.serviceUrl = pServiceUrl;
		this.params = pParams;
		task = new AsyncSoapTask(this);
		task.execute();
	}

	/**
	 * Same as requestAsync, but it also stores the context.
	 */
	public void requestAsyncWithContext(String pNameSpace, String pMethodName, String pServiceUrl, List pParams, Context context) {
		this.context = context;
		this.namespace = pNameSpace;
		this.methodName = pMethodName;
		this.serviceUrl = pServiceUrl;
		this.params = pParams;
		task = new AsyncSoapTask(this);
		task.execute();
	}

	/**
	 * Called with result and failed once a call ends; every caller in this code catches and prints
	 * what it throws.
	 */
	public abstract void parseResult(String result, boolean failed)
			throws DocumentException;

	/**
	 * Synchronous call that always goes through invokeWithUser, so jzLogin and soapAction play no
	 * part and certificate data comes from the SessionManager singleton.
	 */
	public void requestSyncPlain(String pNamespace, String pMethodName, String pServiceUrl, List pParams) {
		this.namespace = pNamespace;
		this.methodName = pMethodName;
		this.serviceUrl = pServiceUrl;
		this.params = pParams;
		failed = false;

		invokeWithUser(namespace,methodName, serviceUrl, params);
		try {
			parseResult(result, failed);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
