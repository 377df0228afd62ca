/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.alvizo.scanning;

class Sdk {
}
