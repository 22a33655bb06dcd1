// Stand-in for OkHttp's Exchange (the code only hands it on): the exchange a chain carries once opened.
package j3;

public class Exchange {
}
