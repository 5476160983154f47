package bis.core.listener;

/**
 * Defines a {@link MessageListener} interface to get the result out of a
 * message.
 */
public interface MessageListener {

	/**
	 * Get the result out of the message listener.
	 * 
	 * @return the result.
	 */
	public String getMessage();

	/**
	 * Set the result out of the message listener.
	 */
	public void setMessage(String result);

}
