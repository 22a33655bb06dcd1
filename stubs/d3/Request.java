// Stand-in for OkHttp's Request (the code only passes it along a chain): what an interceptor chain carries.
package d3;

public class Request {
}
