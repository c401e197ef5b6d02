package BriraLio;

import java.util.ArrayList;

/**
 * The certificate chain of a JWS header as base64 DER strings, leaf first.
 */
class BlobList extends ArrayList<String> {
}
