/*
 * Empty package-private type passed to the ApplicationDataManager constructor as its only
 * argument.
 */
package com.quarinia.android.manager;

class Enforcer {
}
