<?xml version="1.0"?>
<!-- be_vars.xsl: the templates that be_jusr.xsl, be_jacc.xsl and be_cc.xsl share: C++ and Java types and names, and the
     accessors of fields and variables. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- the id of type id without its typedefs, const, volatile and array dimensions -->
  <xsl:template name="strip">
    <xsl:param name="id"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:choose>
      <xsl:when test="$t/array | $t/typedef | $t/const | $t/volatile">
        <xsl:call-template name="strip"><xsl:with-param name="id" select="$t/*/@typeRef"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$id"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the type id of the current field or variable as strip gives it; a reference as what it refers to, as the
       Java generator answers it -->
  <xsl:template name="field">
    <xsl:variable name="s"><xsl:call-template name="strip"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <xsl:choose>
      <xsl:when test="key('T', $s)/ref"><xsl:call-template name="strip"><xsl:with-param name="id" select="key('T', $s)/ref/@typeRef"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the C++ text of type id -->
  <xsl:template name="ctype">
    <xsl:param name="id"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:choose>
      <!-- a pointer to a function, as "int (*)(int)" -->
      <xsl:when test="key('T', $t/ptr/@typeRef)/method">
        <xsl:for-each select="key('T', $t/ptr/@typeRef)/method">
          <xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
          <xsl:text> (*)</xsl:text>
          <xsl:call-template name="cparms"/>
        </xsl:for-each>
      </xsl:when>
      <xsl:when test="$t/ptr or $t/ref or $t/const or $t/volatile">
        <xsl:call-template name="ctype"><xsl:with-param name="id" select="$t/*/@typeRef"/></xsl:call-template>
        <!-- a pointer to member, as "int ::Meter::*" -->
        <xsl:for-each select="key('T', $t/ptr/@containerRef)/ancestor-or-self::*[self::namespace or self::typeDef]">
          <xsl:value-of select="concat(substring(' ', 1, position() = 1), '::', @name)"/>
        </xsl:for-each>
        <xsl:value-of select="concat(substring(' ::', 1, count($t/ptr) + 2 * boolean($t/ptr/@containerRef)), substring('*', 1, count($t/ptr)), substring(' &amp;', 1, 2 * count($t/ref)), substring(' const', 1, 6 * count($t/const)), substring(' volatile', 1, 9 * count($t/volatile)))"/>
      </xsl:when>
      <xsl:when test="$t/struct or $t/enum or $t/typedef">
        <xsl:value-of select="concat($t/struct/@type, substring(' ', 1, count($t/struct)))"/>
        <xsl:for-each select="$t/ancestor-or-self::*[self::namespace or self::typeDef]">
          <xsl:value-of select="concat('::', @name)"/>
          <!-- a class template instance, as "::Holder<int>" -->
          <xsl:for-each select="struct/templateArgument/*">
            <xsl:value-of select="concat(substring('&lt;', 1, position() = 1), substring(', ', 1, 2 * (position() > 1)), @value)"/>
            <xsl:if test="self::type"><xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:if>
            <xsl:value-of select="substring('&gt;', 1, position() = last())"/>
          </xsl:for-each>
        </xsl:for-each>
      </xsl:when>
      <xsl:when test="$t"><xsl:value-of select="$t/@name"/></xsl:when>
      <xsl:otherwise>void</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- "(ctype, ctype, ...)" of the parameters of the current function or method, or of a function type -->
  <xsl:template name="cparms">
    <xsl:text>(</xsl:text>
    <xsl:for-each select="parm[not(@artificial='true')]">
      <xsl:if test="position() > 1">, </xsl:if>
      <xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
    </xsl:for-each>
    <xsl:text>)</xsl:text>
  </xsl:template>

  <!-- the C++ name of the current function or method: an operator as "operator +", a conversion operator
       (which the PML names typedef) as "operator int" -->
  <xsl:template name="fname">
    <xsl:choose>
      <xsl:when test="@special = 'true' and @name = 'typedef'">
        <xsl:text>operator </xsl:text>
        <xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="@special = 'true'"><xsl:value-of select="concat('operator ', @name)"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the class that type id is, points or refers to, typedefs, const and volatile aside: its typeID,
       followed by " ptr" or " ref" when it is pointed or referred to; empty for other types -->
  <xsl:template name="class">
    <xsl:param name="id"/>
    <xsl:param name="via"/>
    <xsl:variable name="s"><xsl:call-template name="strip"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="t" select="key('T', $s)"/>
    <xsl:choose>
      <xsl:when test="$t/struct"><xsl:value-of select="concat($s, $via)"/></xsl:when>
      <xsl:when test="($t/ptr or $t/ref) and not($via)">
        <xsl:call-template name="class">
          <xsl:with-param name="id" select="$t/*/@typeRef"/>
          <xsl:with-param name="via" select="concat(' ', name($t/*))"/>
        </xsl:call-template>
      </xsl:when>
    </xsl:choose>
  </xsl:template>

  <!-- "yes" when a value of type id travels between Java and C++ in a container, as a long: a class, by value or
       pointed or referred to, an address (a string aside) or a reference; empty for other types -->
  <xsl:template name="contained">
    <xsl:param name="id"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:variable name="c"><xsl:call-template name="class"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:if test="$c != '' or ($t/ptr and $t/@aliasName != 'java.lang.String') or $t/ref">yes</xsl:if>
  </xsl:template>

  <!-- the Java type of type id: the class of a class, or of a pointed-to or referred-to class, else the mapped alias name -->
  <xsl:template name="jtype">
    <xsl:param name="id"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:variable name="c"><xsl:call-template name="class"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="s" select="key('T', substring-before(concat($c, ' '), ' '))"/>
    <xsl:choose>
      <xsl:when test="$s">
        <xsl:value-of select="$PACKAGE"/>
        <xsl:for-each select="$s/ancestor::*[self::namespace or self::typeDef]">.<xsl:value-of select="@aliasName"/></xsl:for-each>
        <xsl:value-of select="concat('.', $s/@aliasName)"/>
      </xsl:when>
      <xsl:when test="$t"><xsl:value-of select="$t/@aliasName"/></xsl:when>
      <xsl:otherwise>void</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- for each array dimension of type id (none when it is no array), pn its index: as form 'parm'
       ", int pn", 'arg' ", pn", 'index' "[pn]", 'decl' "[size]", 'size' ", size", else the bounds check of pn -->
  <xsl:template name="dims">
    <xsl:param name="id"/>
    <xsl:param name="form"/>
    <xsl:param name="n" select="1"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:for-each select="$t/array/dimension">
      <xsl:variable name="p" select="concat('p', $n + position() - 1)"/>
      <xsl:choose>
        <xsl:when test="$form = 'parm'"><xsl:value-of select="concat(', int ', $p)"/></xsl:when>
        <xsl:when test="$form = 'arg'"><xsl:value-of select="concat(', ', $p)"/></xsl:when>
        <xsl:when test="$form = 'index'"><xsl:value-of select="concat('[', $p, ']')"/></xsl:when>
        <xsl:when test="$form = 'decl'"><xsl:value-of select="concat('[', @upperBound - @lowerBound + 1, ']')"/></xsl:when>
        <xsl:when test="$form = 'size'"><xsl:value-of select="concat(', ', @upperBound - @lowerBound + 1)"/></xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="concat('&#9;&#9;if (', $p, ' &lt; ', @lowerBound, ' || ', $p, ' &gt; ', @upperBound, ')&#10;&#9;&#9;&#9;throw new java.lang.ArrayIndexOutOfBoundsException();&#10;')"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
    <xsl:if test="$t/array | $t/typedef | $t/const | $t/volatile">
      <xsl:call-template name="dims">
        <xsl:with-param name="id" select="$t/*/@typeRef"/>
        <xsl:with-param name="form" select="$form"/>
        <xsl:with-param name="n" select="$n + count($t/array/dimension)"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
