/*
 * Checks lookups in the schema registry: names match case-insensitively but must include the
 * extension, a provider name matched in any case returns the identical string instance, and
 * missing, empty or null names and unknown providers give null, false or an empty name list.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SchemaRegistryTest {
    @Test
    void findsSchemaByFileNameInAnyCase() throws MetadataException {
        SchemaRegistry registry = SchemaRegistry.getDefault();
        String schema = registry.getSchema("attachments.rsd");
        assertTrue(schema.contains("title=\"Attachments\""));
        assertSame(schema, SchemaRegistry.forProvider("aSaNa").getSchema("Attachments.RSD"));
        assertTrue(registry.hasSchema("UploadAttachment.rsb"));
        assertTrue(Arrays.asList(registry.getSchemaNames()).contains("EVENTS.RSD"));
    }

    @Test
    void missingNamesAndProvidersGiveNothing() throws MetadataException {
        SchemaRegistry registry = SchemaRegistry.getDefault();
        // The extension is part of the name, so a bare table name finds nothing.
        assertNull(registry.getSchema("attachments"));
        assertNull(registry.getSchema(""));
        assertNull(registry.getSchema(null));
        assertFalse(registry.hasSchema(null));
        SchemaRegistry other = SchemaRegistry.forProvider("other");
        assertNull(other.getSchema("attachments.rsd"));
        assertEquals(0, other.getSchemaNames().length);
    }
}
