/*
 * Runs one SoapRequest call off the main thread. The constructor clears the request's failure
 * flag, doInBackground picks an invoke method from the request's fields, and onPostExecute passes
 * the stored result and flag to parseResult on the main thread.
 */
package com.belsario.core.soap;

import android.os.AsyncTask;
import android.util.Log;

class AsyncSoapTask extends AsyncTask<String, String, Boolean> {

	final SoapRequest soapRequest;

	AsyncSoapTask(SoapRequest soaprequest) {
		super();
		soapRequest = soaprequest;
		// Reset here so that a request object reused for a new task does not report the previous
		// call's failure.
		soaprequest.failed = false;
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		try {
			soapRequest.parseResult(soapRequest.result, soapRequest.failed);
			soapRequest.result = null;
			System.gc();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	protected Boolean doInBackground(String params[]) {
		// jzLogin is checked first; otherwise a null or empty soapAction selects invokeWithUser,
		// and any other value selects invokeDotNet with netParams.
		if(soapRequest.jzLogin) {

			Log.e("webserviceUtil", "mStrSoapAction == null || mStrSoapAction.equals(),isJZLogin=true");
			soapRequest.invokeSsoLogin(soapRequest.namespace, soapRequest.methodName, soapRequest.serviceUrl, soapRequest.params);
		}else if(soapRequest.soapAction == null || soapRequest.soapAction.equals("")){
			
			Log.e("webserviceUtil", "mStrSoapAction == null || mStrSoapAction.equals()");
			
			soapRequest.invokeWithUser(soapRequest.namespace, soapRequest.methodName, soapRequest.serviceUrl, soapRequest.params);
		}else{
			Log.e("webserviceUtil", "excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,mStrSoapAction, mMapParamsForNet)");
			soapRequest.invokeDotNet(soapRequest.namespace, soapRequest.methodName, soapRequest.serviceUrl, soapRequest.soapAction, soapRequest.netParams);
		}
		
		return null;
	}
}
