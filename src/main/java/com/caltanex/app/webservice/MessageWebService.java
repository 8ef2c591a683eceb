/*
 * Wraps message operations as POST calls through the Rest instance. Each method fills a string map
 * and sends it to the address service gives for one of four operation keys. It then logs the
 * Result code and message and returns the Result. Both listing methods take their page size from
 * getDefaultPageSize, so changing that value changes both queries.
 */
package com.caltanex.app.webservice;

import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageWebService extends BaseWebService {
	private static final Logger logger = LoggerFactory.getLogger(MessageWebService.class);

	public static final String Query = op(MessageWebService.class, "Query"),
			GetMessage = op(MessageWebService.class, "GetMessage"),
			Save = op(MessageWebService.class, "Save"),
			QueryMessageToMe = op(MessageWebService.class, "QueryMessageToMe");

	/**
	 * None of the arguments is null-checked, so a null is stored in the map as a null value.
	 */
	public Result doQuery(String type, String pageIndex) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("type", type);
		args.put("pageIndex", pageIndex);
		// The page size is converted to a string because every map value must be a String.
		args.put("pageSize", String.valueOf(getDefaultPageSize()));

		Result result = Rest.getInstance().post(service(Query), args);

		logger.info("doQuery Result=" + result.getResult() + ";message=" + result.getMessage());

		return result;

	}

	public Result doGetMessage(String messageId) {
		Map<String, String> args = new HashMap<String, String>();
		// The key is MessageId with a capital M, unlike every other key in this class.
		args.put("MessageId", messageId);

		Result result = Rest.getInstance().post(service(GetMessage), args);

		logger.info("doGetMessage Result=" + result.getResult() + ";message=" + result.getMessage());

		return result;
	}

	public Result doSave(String subject, String content) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("subject", subject);
		args.put("content", content);

		Result result = Rest.getInstance().post(service(Save), args);

		logger.info("doSave Result=" + result.getResult() + ";message=" + result.getMessage());

		return result;
	}

	/**
	 * Sends the same paging fields as doQuery, but without the type field.
	 */
	public Result doQueryMessageToMe(String pageIndex) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageSize", String.valueOf(getDefaultPageSize()));
		args.put("pageIndex", pageIndex);

		Result result = Rest.getInstance().post(service(QueryMessageToMe), args);

		logger.info("doQueryMessageToMe Result=" + result.getResult() + ";message=" + result.getMessage());

		return result;
	}
}
