package gr.bravivex.timegraph.messages;

import gr.tuc.bravivex.ap0n.utils.Interval;

import java.io.Serializable;
import java.util.UUID;

/**
 * The external request.
 * Such requests are sent to index parts.
 *
 */
public class ExternalRequest implements Serializable {
	
	/**
	 * Serial version Id.
	 */
	private static final long serialVersionUID = 3750698347335533418L;
	
	/** 
	 *	The request id. 
	 */
	private UUID requestId;
	
	/**
	 *	The request type (snapshot, keys..). 
	 */
	private ExternalRequestType externalRequestType;
	
	/**
	 *	The query interval. 
	 */
	private Interval interval;
	
	/**
	 *	The key. 
	 */
	private String keyId;
	
	/**
	 *	The sender task id. 
	 */
	private int senderId;
	
	/** 
	 * 	The number of responses still expected for this request.
	 */
	private int expectedResponsesCount;
	
	/**
	 * Constructor.
	 * 
	 * @param externalRequestType The external request type.
	 * @param interval The interval.
	 * @param requestId The request id.
	 * @param senderId The sender id.
	 * @param expectedResponsesCount The expected responses count.
	 */
	public ExternalRequest(ExternalRequestType externalRequestType, 
								Interval interval, 
								UUID requestId,
								int senderId,
								int expectedResponsesCount) {
		
		// keyId is not set here and stays null until setKeyId is called.
		this.requestId = requestId;
		this.externalRequestType = externalRequestType;
		this.interval = interval;
		// This starts at the number of responses awaited and counts down; the owner treats zero as
		// complete.
		this.expectedResponsesCount = expectedResponsesCount;
		// senderId is the issuing task's id, as passed in by the query executor.
		this.senderId = senderId;
	}
	
	/**
	 * Returns the request id.
	 * 
	 * @return The request id.
	 */
	public UUID getRequestId() {
		return requestId;
	}
	
	/**
	 * Returns the external request type.
	 * 
	 * @return The external request type.
	 */
	public ExternalRequestType getExternalRequestType() {
		return externalRequestType;
	}
	
	/**
	 * Returns the interval.
	 * 
	 * @return The interval.
	 */
	public Interval getInterval() {
		return interval;
	}
	
	/**
	 * Returns the expected responses count.
	 * 
	 * @return The expected responses count.
	 */
	public int getExpectedResponsesCount() {
		return expectedResponsesCount;
	}

	/**
	 * Decrements the expected responses count.
	 */
	public void decrementExpectedResponsesCount() {
		// There is no lower bound; calls beyond the awaited count make the value negative.
		this.expectedResponsesCount--;
	}

	/**
	 * Returns the key id.
	 * 
	 * @return The key id.
	 */
	public String getKeyId() {
		return keyId;
	}

	/**
	 * Sets the key id.
	 * 
	 * @param keyId The key id.
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	/**
	 * Returns the sender id.
	 * 
	 * @return The sender id.
	 */
	public int getSenderId() {
		return senderId;
	}

}
