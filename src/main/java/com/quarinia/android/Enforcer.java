/*
 * Empty package-private marker type that Application's constructor requires.
 */
package com.quarinia.android;

class Enforcer {
}
