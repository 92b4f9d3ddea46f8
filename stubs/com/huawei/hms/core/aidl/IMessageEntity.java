/* Stand-in for the HMS IMessageEntity: marks a type carried in service messages. */
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
