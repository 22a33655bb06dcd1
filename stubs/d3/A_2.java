// Stand-in for OkHttp's Response as the code names it (not served under this name): what an interceptor chain answers.
package d3;

public class A_2 {
}
