// Stand-in for the Amazon Appstore SDK's ProductType: the kind of a catalog item.
package com.amazon.device.iap.model;

public enum ProductType { CONSUMABLE, ENTITLED, SUBSCRIPTION }
