/*
 * A web consumer that also takes client events and returns queue data.
 */
package com.ibm.mdr;

public interface IDrTransactionManager extends IDrWebConsumer
{
    public abstract void processClientRequest(IDrWebEvent event);
    public abstract String getQueueData();

}
