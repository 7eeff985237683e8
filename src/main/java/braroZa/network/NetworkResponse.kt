/*
 * An empty, open base class that subclasses extend for response types.
 */
package braroZa.network

open class NetworkResponse()
